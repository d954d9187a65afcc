/*
 * An empty class that CoreComponent passes into the messaging manager.
 */
package ir.metrix

class Authentication
