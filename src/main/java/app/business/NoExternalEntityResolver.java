/*
 * Used as a SAX entity resolver: every lookup, whatever its public or system id, aborts the parse
 * with a SAXException.
 */
package app.business;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Rejects every external entity so that parsed XML cannot load outside resources.
 */
public final class NoExternalEntityResolver implements EntityResolver {
    @Override
    public final InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        throw new SAXException("Entidades externas no permitidas");
    }
}
