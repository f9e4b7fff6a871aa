// Stand-in for an ADSuyi (admobile) ad info; never handed out, since no ad loads.
package cn.admobiletop.adsuyi.ad.data;

public class ADSuyiAdInfo {
}
