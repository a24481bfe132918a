/*
 * Exposes calllog.CallLogReader under the app.calllog package name.
 */
package app.calllog

typealias CallLogReader = calllog.CallLogReader
