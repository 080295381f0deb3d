/*
 * Plain holder for one menu entry's key, label and order.
 */
package com.torbevo.data;

public class MenuData {
    public String menuName;
    public String displayName;
    public String menuOrder;
}
