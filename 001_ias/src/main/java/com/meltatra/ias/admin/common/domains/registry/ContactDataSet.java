package com.meltatra.ias.admin.common.domains.registry;

import java.util.LinkedHashSet;

/**
 * The contact data of a domain, in the order they were added.
 */
public class ContactDataSet extends LinkedHashSet<ContactData> {
}
