// Stand-in for Minecraft's item display contexts.
package net.minecraft.world.item;

/**
 * Minecraft also has third-person, head and fixed contexts, missing in this stub.
 */
public enum ItemDisplayContext { GROUND, GUI, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND }
