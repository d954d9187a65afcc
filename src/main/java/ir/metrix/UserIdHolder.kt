/*
 * An empty class that CoreComponent creates for the messaging manager.
 */
package ir.metrix

class UserIdHolder
