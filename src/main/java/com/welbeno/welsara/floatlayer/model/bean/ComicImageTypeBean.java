package com.welbeno.welsara.floatlayer.model.bean;

import java.io.Serializable;

/**
 * The chapter_image object of a float layer chapter. Nothing reads its fields yet.
 */
public class ComicImageTypeBean implements Serializable {
}
