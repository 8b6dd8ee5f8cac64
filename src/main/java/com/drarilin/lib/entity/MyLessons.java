/*
 * Holds two separate MyLesson lists, vodLessonses and liveLessonses, each null until its setter
 * runs; the getters return the stored references, so callers share the lists.
 */
package com.drarilin.lib.entity;

import java.util.List;

public   class MyLessons {
    List<MyLesson> vodLessonses;

    public List<MyLesson> getVodLessonses() {
        return vodLessonses;
    }

    public void setVodLessonses(List<MyLesson> vodLessonses) {
        this.vodLessonses = vodLessonses;
    }

    public List<MyLesson> getLiveLessonses() {
        return liveLessonses;
    }

    public void setLiveLessonses(List<MyLesson> liveLessonses) {
        this.liveLessonses = liveLessonses;
    }

    List<MyLesson> liveLessonses;
}
