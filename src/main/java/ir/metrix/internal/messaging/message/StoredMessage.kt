package ir.metrix.internal.messaging.message

import model.SendPriority

/**
 * A message kept until it is sent, with the priority it is sent at.
 */
class StoredMessage(val message: Message, val sendPriority: SendPriority)
