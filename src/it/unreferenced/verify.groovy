def log = new File(basedir, 'build.log').text
def reported = (log =~ /(?m)^\[ERROR\]  (\S+)$/).collect { it[1] }
assert log.contains('[ERROR] Unreferenced project classes:')
assert reported.contains('demo.Unused')
assert !reported.any { it in ['demo.Used', 'demo.Main$1', 'demo.Main$Nested'] }
