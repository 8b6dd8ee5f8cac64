/*
 * Callback contract for handing a QualityDetailClass to an implementer through SetMchannel.
 */
package com.tv.education.mobile.home.activity;

import com.tv.education.mobile.home.model.QualityDetailClass;

public interface VideoPlayIm {
    public void SetMchannel(QualityDetailClass q);
}
