// Stand-in for the engine's IResolutionPolicy: how the game surface is fitted to the screen.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
