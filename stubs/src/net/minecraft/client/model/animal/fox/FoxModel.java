// Stand-in for Minecraft's fox model.
package net.minecraft.client.model.animal.fox;

/**
 * Empty here; Minecraft's fox model has head, body, leg and tail parts.
 */
public class FoxModel {
}
