/*
 * Holds no fields; being Serializable, instances can travel in Intent extras.
 */
package com.raldalix.model;

import java.io.Serializable;

public class PromotionAct implements Serializable {
}
