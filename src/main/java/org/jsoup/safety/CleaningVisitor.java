/*
 * Walks a source tree and builds a cleaned copy. head copies allowed elements and text into the
 * current destination and descends into each element copy, while tail climbs back up after that
 * element's children. Disallowed elements are dropped, but their children are still visited, so
 * their text lands in the nearest allowed ancestor's copy. discardCount tallies what was left out.
 */
package org.jsoup.safety;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

final class CleaningVisitor implements NodeVisitor {
    final Cleaner cleaner;
    int discardCount;
    private final Element root;
    private Element destination; // current element to append nodes to

    CleaningVisitor(Cleaner c, Element doc, Element cleanRoot) {
        this.cleaner = c;
        this.discardCount = 0;
        this.root = doc;
        this.destination = cleanRoot;
    }

    @Override
    public void head(Node node, int depth) {
        if (node instanceof Element) {
            Element el = (Element) node;

            if (cleaner.whitelist.isSafeTag(el.tagName())) {
                CopyResult cp = cleaner.copySafeNodes(el);
                Element elCopy = cp.element;
                destination.appendChild(elCopy);

                discardCount += cp.count;
                destination = elCopy;
            } else if (node != root)
                discardCount++;
        } else if (node instanceof TextNode) {
            TextNode tn = (TextNode) node;
            TextNode tnCopy = new TextNode(tn.getWholeText(), node.baseUri());
            destination.appendChild(tnCopy);
        } else { // any other kind of node is not copied and counts as discarded
            discardCount++;
        }
    }

    @Override
    public void tail(Node source, int depth) {
        if (source instanceof Element) {
            if (cleaner.whitelist.isSafeTag(source.nodeName())) {
                // Pops only for allowed tags, matching head, which descends only for them; an
                // unmatched pop would leave destination at the wrong level.
                destination = destination.parent(); // would have descended, so pop destination stack
            }
        }
    }
}
