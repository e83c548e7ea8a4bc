// Replacement for the app's SOAP data service: one stored procedure (or SOAP method) of the service.
package dataserver;

/**
 * Answers one call. The returned text is the reply XML (see {@link Reply}), which the server
 * sends Base64-encoded in the method's Result element; {@link Reply#image} and
 * {@link Reply#images} give the other Result shapes. A thrown exception becomes a SOAP Fault
 * (HTTP 500), the failure path of the app's tasks.
 */
public interface Procedure {
    String call(Call c) throws Exception;
}
