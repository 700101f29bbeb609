/*
 * Registers three rebindable keys under a mod-specific controls category: throw stick on J,
 * whistle nearest on U and whistle all on O. It polls them at the end of each client tick. Each
 * key sends one serverbound packet when it goes from up to down. The tick compares the current
 * isDown value with the value stored on the previous tick, so holding a key sends only once.
 */
package velvirio.fabric.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import velvirio.VelviRio;
import velvirio.network.ThrowStickPayload;
import velvirio.network.WhistleCallPayload;

public final class PuppiesKeybindsFabric {
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(VelviRio.MOD_ID, "controls"));

    private static KeyMapping throwStickKey;
    private static KeyMapping whistleNearestKey;
    private static KeyMapping whistleAllKey;
    /**
     * Each key's state from the previous tick, used to detect the press edge.
     */
    private static boolean throwStickDown;
    private static boolean whistleNearestDown;
    private static boolean whistleAllDown;

    private PuppiesKeybindsFabric() {}

    public static void init() {
        throwStickKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.punchy_puppies.throw_stick",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_J,
                CATEGORY
        ));
        whistleNearestKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.punchy_puppies.whistle_nearest",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_U,
                CATEGORY
        ));
        whistleAllKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.punchy_puppies.whistle_all",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_O,
                CATEGORY
        ));
        // Until init runs, the key fields are null, and the null checks below treat every key as
        // up.
        ClientTickEvents.END_CLIENT_TICK.register(PuppiesKeybindsFabric::tick);
    }

    private static void tick(Minecraft client) {
        // With no player there is nothing to send for, so the stored states are cleared.
        if (client == null || client.player == null) {
            throwStickDown = false;
            whistleNearestDown = false;
            whistleAllDown = false;
            return;
        }
        // Clearing the states while a screen is open means a key still held when the screen closes
        // counts as a new press and sends once.
        if (client.screen != null) {
            throwStickDown = false;
            whistleNearestDown = false;
            whistleAllDown = false;
            return;
        }

        boolean throwNow = throwStickKey != null && throwStickKey.isDown();
        if (throwNow && !throwStickDown) {
            ClientPlayNetworking.send(new ThrowStickPayload());
        }
        throwStickDown = throwNow;

        boolean whistleNearestNow = whistleNearestKey != null && whistleNearestKey.isDown();
        if (whistleNearestNow && !whistleNearestDown) {
            // The false flag asks for the nearest variant; the O key below sends true for the
            // call-all variant.
            ClientPlayNetworking.send(new WhistleCallPayload(false));
        }
        whistleNearestDown = whistleNearestNow;

        boolean whistleAllNow = whistleAllKey != null && whistleAllKey.isDown();
        if (whistleAllNow && !whistleAllDown) {
            ClientPlayNetworking.send(new WhistleCallPayload(true));
        }
        whistleAllDown = whistleAllNow;
    }
}
