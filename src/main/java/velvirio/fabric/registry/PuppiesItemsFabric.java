/*
 * Registers one plain item with default properties under the placeholder id defined in
 * PuppiesItems.
 */
package velvirio.fabric.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

import velvirio.registry.PuppiesItems;

public final class PuppiesItemsFabric {
    private PuppiesItemsFabric() {}

    public static void register() {
        // The key is built from the same id and set on the properties, because the Item reads its
        // id from its properties when it is constructed.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, PuppiesItems.CARRY_PLACEHOLDER_ID);
        Registry.register(
                BuiltInRegistries.ITEM,
                PuppiesItems.CARRY_PLACEHOLDER_ID,
                new Item(new Item.Properties().setId(key))
        );
    }
}
