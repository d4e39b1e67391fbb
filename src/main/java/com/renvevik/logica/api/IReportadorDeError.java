/*
 * Single-method contract that receives an Exception in order to report it.
 */
package com.renvevik.logica.api;

@FunctionalInterface
public interface IReportadorDeError
{
 void reportarError(Exception error);
}
