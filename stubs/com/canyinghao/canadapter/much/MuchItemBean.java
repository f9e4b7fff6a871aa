// Stand-in for canyinghao's CanAdapter: MuchItemBean, base bean of one row of a multi-type list.
package com.canyinghao.canadapter.much;

public class MuchItemBean {
}
