package com.garretro.babytracker.entity;

import java.io.Serializable;

/**
 * Milk-preparation info of a push notification.
 */
public class MilkInfo implements Serializable {
}
