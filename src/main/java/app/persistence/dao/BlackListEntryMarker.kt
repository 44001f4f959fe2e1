package app.persistence.dao

/**
 * Has no members; only tags a type.
 */
interface BlackListEntryMarker
