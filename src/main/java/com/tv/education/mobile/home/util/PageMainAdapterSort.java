/*
 * Lazily created singleton that sorts lists of ItemISort by ascending getSortNum. It uses one
 * shared comparator, which getComparator also exposes for callers' own sorts.
 */
package com.tv.education.mobile.home.util;

import com.drarilin.lib.entity.ItemISort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  排序工具，根据 sortNum 对传入的 list 排序
 */
public class PageMainAdapterSort {
    private static volatile PageMainAdapterSort adapterSort ;

    private PageMainAdapterSort(){

    }
    public static PageMainAdapterSort getInstance(){
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads once it is assigned.
        if (adapterSort==null){
            synchronized (PageMainAdapterSort.class){
                if (adapterSort==null){
                    adapterSort =  new PageMainAdapterSort();
                }
            }
        }
        return adapterSort;
    }
    public Comparator getComparator() {
        return comparator;
    }

    private Comparator comparator = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
            // Both instanceof tests run because & does not short-circuit; if either object is not
            // an ItemISort, the pair is reported equal.
            if(o1 instanceof ItemISort&o2 instanceof ItemISort){
                ItemISort p1 = (ItemISort)o1;
                ItemISort p2 = (ItemISort)o2;
                if(p1.getSortNum()<p2.getSortNum()){
                    return -1;
                }else if(p1.getSortNum()>p2.getSortNum()){
                    return 1;
                }else{
                    return 0;
                }
            }else{
                return 0;
            }
        }
    };

    /**
     * Sorts in place. Collections.sort is stable, so items with equal sortNum keep their input
     * order; for example, sortNums 3,1,2 become 1,2,3.
     */
    public void sortList(List list){
        Collections.sort(list,comparator);
    }

}
