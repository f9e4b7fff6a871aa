package com.welbeno.welsara.shelevs.books;

/**
 * 自建书单管理菜单的操作
 */
public interface PersonalBookActionListener {

    /**
     * 添加漫画
     */
    void onAddComic();

    /**
     * 编辑书单名称
     */
    void onEditName();

    /**
     * 整理（移除）书单中的漫画
     */
    void onOrganize();
}
