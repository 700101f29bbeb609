// Stand-in for Minecraft's entity poses.
package net.minecraft.world.entity;

/**
 * Minecraft has many more poses, such as sleeping, swimming and crouching.
 */
public enum Pose { STANDING, FALL_FLYING }
