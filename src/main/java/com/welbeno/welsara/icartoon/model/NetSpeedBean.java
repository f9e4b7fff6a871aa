package com.welbeno.welsara.icartoon.model;

/**
 * 网速计算实体类
 */
public class NetSpeedBean
{
    /**
     * 速度
     */
    public double speed;
    /**
     * 已经完成的字节
     */
    public int hadfinishByte;
    /**
     * 总共字节
     */
    public int totalByte;


}
