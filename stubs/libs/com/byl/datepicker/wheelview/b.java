// Replacement for the wheel widget's changing listener (name as the app calls it): a(wheel, oldValue, newValue) on each change of the current item.
package com.byl.datepicker.wheelview;

public interface b {

    void a(WheelView wheel, int oldValue, int newValue);
}
