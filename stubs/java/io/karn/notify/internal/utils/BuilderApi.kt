// Stand-in for io.karn.notify's BuilderApi (io.karn:notify), which no registry here serves.
// Not the library: the type alone, which is all that Aliases.kt (typealias B) names of it.
package io.karn.notify.internal.utils

interface BuilderApi
