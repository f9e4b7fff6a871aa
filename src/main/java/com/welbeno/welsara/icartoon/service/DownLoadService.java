package com.welbeno.welsara.icartoon.service;

/**
 * TODO
 */
public class DownLoadService {
}
