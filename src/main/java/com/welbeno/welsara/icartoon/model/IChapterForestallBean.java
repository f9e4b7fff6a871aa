/*
 * Contract for chapters announced in advance: whether a chapter is one, whether it has been
 * released, and its unlock ticket level.
 */
package com.welbeno.welsara.icartoon.model;

public interface IChapterForestallBean {

   /**预告的章节是否已经发表*/
   boolean isAdvanceChapterReleased();

   /**预告章节*/
   boolean isAdvanceChapter();

   /**预告的解锁阅票等级，调用isAdvanceChapterReleased,是true的时候，这里才有值*/
   int getUnlockTicketLevel();
}
