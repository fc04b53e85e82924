/*
 * Serializable type with no fields, so every instance carries no data.
 */
package com.zenreren.jukandian.net.request;

import java.io.Serializable;

public class HotFixRequestEntity implements Serializable {

}
