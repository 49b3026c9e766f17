// Stand-in for the game's mouse button event (see README): GUI coordinates and button, 0 is left.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
