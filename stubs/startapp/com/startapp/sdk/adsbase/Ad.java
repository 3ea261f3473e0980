// Stand-in for the StartApp SDK's Ad (an outside ad service no registry here serves): the loaded ad.
package com.startapp.sdk.adsbase;

public class Ad {
}
