/*
 * Models a four-level nested tree: AddressChooseBean holds a list c of CityBean, each CityBean
 * holds a list c of DistrictBean, and each DistrictBean holds a list c of StreetBean, the leaf
 * level. Every level repeats the same status flag and n string with plain getters and setters, so
 * the same accessor names work at each depth. The nested classes are non-static inner classes, so
 * each instance belongs to an instance of its enclosing class. @Keep stops shrinking from removing
 * or renaming any level.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AddressChooseBean {

    private boolean status;
    private String n;
    /**
     * The nested list c may be null, and no getter here substitutes an empty list, so callers
     * walking the tree must check each level.
     */
    private List<CityBean> c;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public List<CityBean> getC() {
        return c;
    }

    public void setC(List<CityBean> c) {
        this.c = c;
    }

    @Keep
    public class CityBean {

        private boolean status;
        private String n;
        private List<DistrictBean> c;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public List<DistrictBean> getC() {
            return c;
        }

        public void setC(List<DistrictBean> c) {
            this.c = c;
        }

        @Keep
        public class DistrictBean {

            private boolean status;
            private String n;
            private List<StreetBean> c;

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }

            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }

            public List<StreetBean> getC() {
                return c;
            }

            public void setC(List<StreetBean> c) {
                this.c = c;
            }

            @Keep
            public class StreetBean {

                /**
                 * StreetBean has no c list, so any walk down the tree ends here.
                 */
                private boolean status;
                private String n;

                public boolean isStatus() {
                    return status;
                }

                public void setStatus(boolean status) {
                    this.status = status;
                }

                public String getN() {
                    return n;
                }

                public void setN(String n) {
                    this.n = n;
                }
            }
        }
    }
}
