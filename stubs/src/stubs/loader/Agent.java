// Stand-in for the Fabric Loader's class loading: a Java agent that boots the real Mixin library, registers every mod's mixin configs and weaves mixins as classes load.
package stubs.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

public final class Agent implements ClassFileTransformer {
	private static final String[] SKIPPED = {"stubs/loader/", "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/",
		"org/junit/", "org/apache/maven/", "com/google/", "org/opentest4j/", "org/apiguardian/"};
	private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
	private final IMixinTransformer transformer;

	private Agent(IMixinTransformer transformer) {
		this.transformer = transformer;
	}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				if (mod.has("mixins")) {
					// Each entry is read as a plain string; Fabric Loader also accepts an object
					// with config and environment fields, which getAsString would reject here.
					mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
				}
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = MixinService.factory.createTransformer();
		MixinExtrasBootstrap.init();
		instrumentation.addTransformer(new Agent(transformer));
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		if (loader == null || loader == ClassLoader.getPlatformClassLoader() || redefined != null || name == null || BUSY.get()) {
			return null;
		}
		for (String prefix : SKIPPED) {
			if (name.startsWith(prefix)) {
				return null;
			}
		}
		BUSY.set(true);
		try {
			String dotted = name.replace('/', '.');
			byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
			return out == bytes ? null : out;
		} catch (Throwable t) {
			// The JVM would swallow this and load the class unwoven, so the failure is made loud.
			System.err.println("Mixin failed on " + name + ": " + t);
			t.printStackTrace();
			Runtime.getRuntime().halt(3);
			return null;
		} finally {
			BUSY.set(false);
		}
	}
}
