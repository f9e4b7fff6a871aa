/*
 * Adds nothing to FileProvider; it only gives that provider a distinct class name.
 */
package com.welbeno.welsara.icartoon.adsdk.gdt;

import androidx.core.content.FileProvider;

public class GDTsdkProvider extends FileProvider {

}
