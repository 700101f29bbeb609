// Stand-in for Minecraft's server player: the server's half of a player, where its clicks are handled.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
	public ServerPlayer(ServerLevel level, String name) {
		super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	/** A right-click on an entity: the use-entity callbacks first, then the entity itself. */
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		InteractionResult result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
		return result != InteractionResult.PASS ? result : entity.interact(this, hand);
	}

	public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
		// Only the use-block callbacks run, and their PASS is returned as is, while the game goes
		// on to the block's use, then the held item's.
		return UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hit);
	}
}
