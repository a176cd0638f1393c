/*
 * Stand-in for the installer's driver type, which an install sequence is only handed.
 */
package driver;

public class inpp {
}
