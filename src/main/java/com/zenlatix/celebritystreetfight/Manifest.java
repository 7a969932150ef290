/*
 * Defines one permission name string constant, nested under a permission class, for this package.
 */
package com.zenlatix.celebritystreetfight;

public final class Manifest 
{ 
    public static final class permission 
    {
        public static final String RECEIVE_ADM_MESSAGE="com.zenlatix.celebritystreetfight.permission.RECEIVE_ADM_MESSAGE";
    } 
}
