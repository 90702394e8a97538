/*
 * Holds one permission name as a compile-time string constant for other code to use.
 */
package ca.tordevel.zouhir.bahaoui;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ca.tordevel.sample.app.permission.C2D_MESSAGE";
  }
}
