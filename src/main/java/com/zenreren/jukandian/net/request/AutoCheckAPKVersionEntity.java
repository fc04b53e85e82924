/*
 * Only preset code and ce strings, package-private, with no accessors.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class AutoCheckAPKVersionEntity implements Serializable {
    String code = "C004";
    String ce = "android";
}
