/*
 * Serializable data tree of nested lists. An Area holds a list of CitylistEntity; each of these
 * holds a string p and a list of CEntity; each CEntity holds a string n and a list of AEntity, and
 * each AEntity holds a string s. Plain getters and setters give access to every level.
 */
package com.tv.education.mobile.usernew.city;

import java.io.Serializable;
import java.util.List;

public class Area implements Serializable {

    /**
     * Null until setCitylist is called. The getter returns this same list reference, so changes a
     * caller makes to it also change this Area.
     */
    private List<CitylistEntity> citylist;

    public void setCitylist(List<CitylistEntity> citylist) {
        this.citylist = citylist;
    }

    public List<CitylistEntity> getCitylist() {
        return citylist;
    }

    /**
     * The nested classes are static, so they can be created without an enclosing Area. Each one
     * implements Serializable because Java serialization has to be able to write every object that
     * the tree refers to.
     */
    public static class CitylistEntity implements Serializable{

        private String p;
        private List<CEntity> c;

        public void setP(String p) {
            this.p = p;
        }

        public void setC(List<CEntity> c) {
            this.c = c;
        }

        public String getP() {
            return p;
        }

        public List<CEntity> getC() {
            return c;
        }

        public static class CEntity implements Serializable{

            private String n;
            private List<AEntity> a;


            public List<AEntity> getA() {
                return a;
            }

            public void setA(List<AEntity> a) {
                this.a = a;
            }


            public void setN(String n) {
                this.n = n;
            }

            public String getN() {
                return n;
            }



            /**
             * AEntity is the deepest level and holds only the string s, with no further list below
             * it.
             */
            public static class AEntity implements Serializable{

                private String s;

                public String getS() {
                    return s;
                }

                public void setS(String s) {
                    this.s = s;
                }
            }
        }
    }
}
