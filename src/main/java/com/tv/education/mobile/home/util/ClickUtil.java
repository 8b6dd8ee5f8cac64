/*
 * Static click throttle: getInstance clears the window once 1200 ms have passed since the last
 * accepted click, and checkClickOneTime then accepts only the first click in that window.
 */
package com.tv.education.mobile.home.util;

/**
 * 判断是否快速点击view，避免重复点击
 */
public class ClickUtil {
    public static long lastTime = -1 ;
    private static boolean oneTime = true;
    static  private ClickUtil clickUtil = new ClickUtil();

    private ClickUtil(){

    }

    static  public   ClickUtil getInstance(){
           if (System.currentTimeMillis() - lastTime > 1200 ){
               lastTime = -1 ;
               oneTime = false ;
           }
           return  clickUtil ;
    }
    /**
     * 判断是否是一段时间内的首次点击
     * @return 首次点击返回 true，短时间内的重复点击返回 false
     */
    public boolean  checkClickOneTime(){
        boolean checkStatus = true ;
        if (lastTime == -1) lastTime = System.currentTimeMillis();
        // Trace, calling through getInstance each time: a click at t=0 returns true; clicks at
        // t=500 and t=1100 return false; a click at t=1300 resets the window and returns true.
        if (System.currentTimeMillis() - lastTime < 1000){
            if (oneTime == false) {
                oneTime = true ;
            } else {
                return false;
            }
        }else {
            return  false;

        }
        return checkStatus;
    }

}
