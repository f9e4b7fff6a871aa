// Stand-in for canyinghao's CanAdapter: MuchBean, base bean of a multi-type list section.
package com.canyinghao.canadapter.much;

public class MuchBean {
}
