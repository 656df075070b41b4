// Stand-in for zyyoona7 WheelView 1.0.x IWheelEntity: the text an item shows in a WheelView.
package com.zyyoona7.wheel;

public interface IWheelEntity {
    String getWheelText();
}
