/*
 * Describes an idea by title and description, with one creator and a separate list of ideators,
 * all nullable.
 */
package com.elvavel.app.features.teamHum.model

data class IdeaContent(
        val id:Long?=null,
        val title:String?=null,
        val ideators:List<IdeaCreator>?=null,
        val creator:IdeaCreator?=null,
        val description:String?=null
)
