/*
 * Declares an interface whose implementers receive either a non-null dw_2 through dw, or a
 * non-null ibg through dw or od.
 */
package com.bytedance.sdk.openadsdk.mediation.rc.dw.dw;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.od.dw_2;
import com.bytedance.sdk.openadsdk.mediation.rc.dxf.ibg;

public interface dw {

    void dw(@NonNull dw_2 error);

    void dw(@NonNull ibg adInfo);

    void od(@NonNull ibg adInfo);

}
