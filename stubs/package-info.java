/**
 * stubs/: replacements for outside code and servers that can't be had here. Each file says at its
 * top what it stands in for; README.md names them.
 */
package stubs;
