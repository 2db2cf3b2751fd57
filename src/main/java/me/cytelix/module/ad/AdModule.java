package me.cytelix.module.ad;

/**
 * Marker for the ad module; it has no members.
 */
public interface AdModule {
}
