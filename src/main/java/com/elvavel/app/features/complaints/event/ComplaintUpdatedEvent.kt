/*
 * Empty marker class; an instance carries meaning only through its type.
 */
package com.elvavel.app.features.complaints.event

class ComplaintUpdatedEvent
