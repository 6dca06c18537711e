<?xml version="1.0" encoding="UTF-8"?>
<!-- RequestFormatter of the LEGACY application: turns its own request format into the DBORRequest
     header that DispatcherUtils.getRequestObject reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/LegacyRequest">
		<DBORRequest>
			<Header>
				<ServiceType><xsl:value-of select="Service"/></ServiceType>
				<QueryType><xsl:value-of select="Lookup"/></QueryType>
				<SyncIndicator><xsl:value-of select="Mode"/></SyncIndicator>
				<CorrelationId><xsl:value-of select="Reference"/></CorrelationId>
				<UserName><xsl:value-of select="User"/></UserName>
			</Header>
		</DBORRequest>
	</xsl:template>
</xsl:stylesheet>
