/*
 * Tests the whistle keys and holding a stick. whistle_nearest calls one tamed pup, while
 * whistle_all also calls pups that were ordered to sit, but never grown wolves. A called pup walks
 * in and is kept from teleporting to its owner for 200 ticks, and only wolves lose that teleport.
 * Holding a stick draws owned pups in front of the player, and their interest lasts 10 ticks after
 * it is put away.
 */
package velvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.wolf.Wolf;

import velvirio.fabric.server.ServerWolfFetchManager;

class WhistleTest extends Session {
	@BeforeAll
	static void boot() {
		start(false);
	}

	@Test
	void whistlesCallTheNearestOrAllPupsFromAfarWithoutTeleporting() {
		Wolf near = spawn("wolf baby tame 40 0");
		Wolf far = spawn("wolf baby tame 0 60");
		Wolf grown = spawn("wolf tame 0 -30");
		far.setOrderedToSit(true);
		grown.setOrderedToSit(true);
		run("key key.punchy_puppies.whistle_nearest");
		ticks(20);
		// After 20 ticks the pup from x 40 must lie between x 12 and 35: closer than it started
		// but not at the player.
		assertTrue(near.getX() < 35 && near.getX() > 12, "walks in, not teleported: " + near);
		// The sitting pup 60 blocks off was not the nearest, so it stays seated and unmoved.
		assertTrue(far.isOrderedToSit());
		assertEquals(60.0, far.getZ());
		run("key key.punchy_puppies.whistle_all");
		ticks(20);
		assertFalse(far.isOrderedToSit());
		assertTrue(far.getZ() < 55 && far.getZ() > 12, "walks in, not teleported: " + far);
		assertTrue(grown.isOrderedToSit(), "only pups are called");
	}

	@Test
	void aWhistledPupIsKeptFromTeleportingFor200TicksThenTeleportsAsUsual() {
		Wolf wolf = spawn("wolf baby tame 90 0");
		run("key key.punchy_puppies.whistle_nearest");
		// After 198 ticks the block still holds and the pup is over 12 blocks away; 2 ticks later,
		// 200 in total, the block ends and the pup is within 2 blocks.
		ticks(198);
		assertTrue(ServerWolfFetchManager.isWhistleTeleportBlockedForWolf(wolf.getUUID()));
		assertTrue(wolf.distanceToSqr(player()) > 12 * 12, "still walking: " + wolf);
		ticks(2);
		assertFalse(ServerWolfFetchManager.isWhistleTeleportBlockedForWolf(wolf.getUUID()));
		assertTrue(wolf.distanceToSqr(player()) < 4.0, "teleported: " + wolf);
	}

	@Test
	void onlyWolvesHaveTheOwnerTeleportSuppressed() {
		Wolf wolf = spawn("wolf baby tame 50 0");
		run("key key.punchy_puppies.whistle_nearest");
		// A TamableAnimal of fox type with the same UUID and owner as the whistled wolf shows that
		// the suppression depends on the entity being a wolf, not only on the UUID.
		TamableAnimal other = new TamableAnimal(EntityType.FOX, server().overworld()) { };
		other.setUUID(wolf.getUUID());
		other.setOwner(player());
		other.setPos(50.0, 0.0, 0.0);
		server().overworld().addFreshEntity(other);
		assertFalse(wolf.shouldTryTeleportToOwner());
		assertTrue(other.shouldTryTeleportToOwner());
	}

	@Test
	void holdingAStickDrawsOwnedPupsInFrontAndTheirInterestEndsTenTicksAfter() {
		Wolf pup = spawn("wolf baby tame 6 0");
		Wolf stray = spawn("wolf baby 0 6");
		run("hold off minecraft:stick");
		ticks(40);
		assertTrue(pup.isInterested());
		// A distance squared under 0.25 means within 0.5 blocks of a point 2 blocks along +z, the
		// way the player faces at look 0 0.
		assertTrue(pup.distanceToSqr(0.0, 0.0, 2.0) < 0.25, "in front: " + pup);
		assertFalse(stray.isInterested());
		assertEquals(6.0, stray.getZ());
		run("hold off empty");
		// The pup is still interested 9 ticks after the stick is put away and no longer is on the
		// 10th.
		ticks(9);
		assertTrue(pup.isInterested());
		ticks(1);
		assertFalse(pup.isInterested());
	}
}
