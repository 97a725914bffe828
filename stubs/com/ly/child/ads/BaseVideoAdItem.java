// Stand-in for the host ad framework's BaseVideoAdItem.
package com.ly.child.ads;

public abstract class BaseVideoAdItem extends BaseAdItem {

    public BaseVideoAdItem(AdParam adParam) {
        super(adParam);
    }
}
