package com.zenvator.doctor.widget;

/**
 * 标记接口
 */
public interface WheelMarker {
}
